/*
 * Turns the intent that opened or shared files with the app into a list of local file paths. A
 * VIEW intent carries one URI in its data, SEND carries one stream extra and SEND_MULTIPLE carries
 * a list. Each URI goes through addPath, which uses a file URI's path as is and copies any other
 * URI's content into a temporary PDF named from its display name. URIs that fail to copy are
 * logged and left out, so the list can be shorter than the input or empty.
 */
package com.obmeren.base.ui.mvpPage.openOrShare.pdf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从别的应用打开（VIEW）或分享（SEND）来的文件：file 直接用路径，content 先复制到临时目录
 */
public class PdfBrowseModel extends MvpBaseModel {

    public List<String> checkPathListFromView(Activity activity, Intent intent) {
        List<String> pathList = new ArrayList<>();
        addPath(activity, intent.getData(), pathList);
        return pathList;
    }

    /**
     * A single SEND stream or a SEND_MULTIPLE list is read from EXTRA_STREAM; a missing list
     * yields an empty result.
     */
    public List<String> checkPathListFromSend(Activity activity, Intent intent) {
        List<String> pathList = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uriList != null) {
                for (Uri uri : uriList) {
                    addPath(activity, uri, pathList);
                }
            }
        } else {
            addPath(activity, (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM), pathList);
        }
        return pathList;
    }

    /**
     * Null URIs add nothing. Each URI adds at most one path, appended to the caller's list.
     */
    private void addPath(Activity activity, Uri uri, List<String> pathList) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            pathList.add(uri.getPath());
            return;
        }
        // The URI's last path segment is the fallback name when the provider gives no display name
        // or the query throws.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtils.e("PdfBrowseModel", "query name: " + e);
        }
        // Only the part after the last slash is kept, so a name such as a/b.pdf becomes b.pdf.
        name = name.substring(name.lastIndexOf('/') + 1);
        // A missing .pdf suffix is added: doc becomes doc.pdf while x.pdf stays as it is. The name
        // is appended straight to the getMinuteTempFile result.
        String path = FileUtils.getMinuteTempFile() + (name.endsWith(".pdf") ? name : name + ".pdf");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream. Both streams close
            // through try-with-resources.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The path is listed only after the whole copy succeeds; a failure part-way is logged
            // and the file is left out of the list.
            pathList.add(path);
        } catch (IOException | RuntimeException e) {
            LogUtils.e("PdfBrowseModel", "copy: " + e);
        }
    }
}
