/*
 * Creates image builders for new pictures and runs the album import. Each builder gets a fresh
 * entity with unique file names under FileUtils.Path and an image type taken from the argument or
 * from the current overseer.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.view.picker.bean.ImageItem;

import java.util.List;

public class WorkflowUtils {

    public static ImgDaoBuilder createImgDaoBuilder(String srcPath, String thumbPath) {
        // Empty id; names stay unique through the millisecond and nanosecond parts.
        return createImgDaoBuilder(srcPath, thumbPath, "");
    }

    /**
     * @param id 同一毫秒内创建多个时区分文件名
     */
    public static ImgDaoBuilder createImgDaoBuilder(String srcPath, String thumbPath, String id) {
        return createImgDaoBuilder(WorkflowController.getInstance().getAppOverseer().getImgType(), srcPath, thumbPath, id);
    }

    public static ImgDaoBuilder createImgDaoBuilder(int imgType, String srcPath, String thumbPath) {
        return createImgDaoBuilder(imgType, srcPath, thumbPath, "");
    }

    private static ImgDaoBuilder createImgDaoBuilder(int imgType, String srcPath, String thumbPath, String id) {
        long time = System.currentTimeMillis();
        // The name is Path + millis + "_" + id + "_" + nanoTime. With id "2", the source file ends
        // in "_2_<nanos>_src.jpg".
        String name = FileUtils.Path + time + "_" + id + "_" + System.nanoTime();
        ImgDaoEntity entity = new ImgDaoEntity();
        entity.setName(NameUtils.tag("图片"));
        entity.setCreateDate(time);
        entity.setUpdateDate(time);
        entity.setCardType(imgType);
        entity.setSrcPath(name + "_src.jpg");
        entity.setResultPath(name + "_result.jpg");
        // The entity's srcPath is passed as the compress path, so compressImg writes the working
        // source image that cropping reads.
        return new ImgDaoBuilder(entity, srcPath, thumbPath, entity.getSrcPath());
    }

    /**
     * 相册选的图逐张压缩、找边、裁切、滤镜后放进缓存，在后台线程调用
     */
    public static void addAblumImgs(List<ImageItem> imageItems) {
        for (int i = 0; i < imageItems.size(); i++) {
            String path = imageItems.get(i).getPath();
            if (FileUtils.exists(path)) {
                // The loop index serves as the id, and the album path serves as both source and
                // thumbnail. Missing files are skipped and create no builder.
                ImgDaoBuilder builder = createImgDaoBuilder(path, path, "" + i);
                // Runs on the calling thread after any queued work for this builder. The builder
                // is listed only once every step is done.
                builder.comboOperateSync("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
                WorkflowController.getInstance().addToBuilderList(builder);
            }
        }
    }
}
