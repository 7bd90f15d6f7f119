/*
 * Serializes a user entity with Gson, encodes it, writes it to UserInfoController's backup path
 * and expects decoding the file's text to give the same JSON back. The version string's non-ASCII
 * characters carry multibyte text through encode, file write and read.
 */
package com.obmeren.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.netNew.entity.UserInfoLocalSaveEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The user backup file is written and read back the way UserInfoController does it.
 */
@RunWith(RobolectricTestRunner.class)
public class StringEncodeUtilsTest {

    @Test
    public void backupFileReadsBackAsWritten() throws Exception {
        String json = new Gson().toJson(new UserInfoLocalSaveEntity(1L, false, "1.0.0 版", 1, new UserInfoCoreEntity()));
        String encoded = StringEncodeUtils.encode(json);
        // An encode that returned its input unchanged would also round-trip, so the text must
        // differ.
        assertNotEquals(json, encoded);

        String path = FileUtils.createTxt(UserInfoController.TEXT_INFO_PATH, encoded);

        assertEquals(json, StringEncodeUtils.decode(FileUtils.txt2String(new File(path))));
    }
}
