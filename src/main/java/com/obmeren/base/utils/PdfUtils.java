/*
 * Converts between page images and PDF files. createPdfImgStr is the core writer and reads the
 * page size, blank margin and frame flags from the global config. createPdfImgDaoEntity and
 * createMorePdfImg first collect image paths, using watermarked copies when asked, then call it
 * once for all pages or once per page. dealPdf goes the other way: it renders each PDF page to a
 * JPEG in the per-minute temp folder and can report progress through a Handler.
 */
package com.obmeren.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.model.entity.PdfSizeEntity;
import com.obmeren.base.ui.activity.sharePreview.ShowPdfPreviewAdapter;
import com.obmeren.base.ui.mvpPage.openOrShare.pdf.PdfBrowsePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF：图片按设置（页面尺寸、留白、边框）生成PDF，PDF拆成图片
 */
public class PdfUtils {
    /** 留白时图片四周的边距（pt） */
    private static final float BLANK = 20f;

    /**
     * 每张图一页，生成 dir/name.pdf，返回路径
     */
    public static String createPdfImgStr(String dir, String name, boolean landscape, List<String> imgPathList) throws IOException, DocumentException {
        GKConfigHolder config = GKConfigController.getInstance().getConfig();
        PdfSizeEntity pdfSize = config.getPdfSize();
        float blank = config.getIsPDFBlank() == 1 ? BLANK : 0;
        // dir is joined without a separator, so it must already end with one, as
        // getMinuteTempFile's result does. ".pdf" is added only when the name lacks it.
        String path = dir + (name.endsWith(".pdf") ? name : name + ".pdf");
        Document document = new Document();
        FileOutputStream out = new FileOutputStream(path);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            for (String imgPath : imgPathList) {
                Image image = Image.getInstance(imgPath);
                Rectangle page;
                // Auto size, or any non-A4 setting, sizes the page to the image plus the margin on
                // each side. Otherwise the configured A4 size is used, with width and height
                // swapped for landscape.
                if (pdfSize.isAutoSize() || !config.isPDFTypeA4()) {
                    page = new Rectangle(image.getWidth() + blank * 2, image.getHeight() + blank * 2);
                } else if (landscape) {
                    page = new Rectangle(pdfSize.getUry(), pdfSize.getUrx());
                } else {
                    page = new Rectangle(pdfSize.getUrx(), pdfSize.getUry());
                }
                // The size set here applies to the page opened next, so it must come before open
                // or newPage.
                document.setPageSize(page);
                // The first image opens the document, which starts its first page; each later
                // image starts a new page.
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                // scaleToFit keeps the aspect ratio. For example, a 1000x800 image on a 595x842
                // page with a 20 margin fits a 555x802 box, scales to 555x444, and is centred at x
                // 20, y 199.
                image.scaleToFit(page.getWidth() - blank * 2, page.getHeight() - blank * 2);
                float x = (page.getWidth() - image.getScaledWidth()) / 2;
                float y = (page.getHeight() - image.getScaledHeight()) / 2;
                image.setAbsolutePosition(x, y);
                PdfContentByte content = writer.getDirectContent();
                content.addImage(image);
                // The frame is drawn along the scaled image's edges, not the page edges.
                if (config.getHasFrame() == 1) {
                    content.rectangle(x, y, image.getScaledWidth(), image.getScaledHeight());
                    content.stroke();
                }
            }
        } finally {
            // An empty list never opens the document, so only the stream is closed.
            if (document.isOpen()) {
                document.close();
            }
            out.close();
        }
        return path;
    }

    /**
     * 页面生成一个PDF，带水印时用加了系统水印的图
     */
    public static String createPdfImgDaoEntity(String dir, String name, boolean watermark, List<ImgDaoEntity> list) throws IOException, DocumentException {
        // This path always produces portrait pages.
        return createPdfImgStr(dir, name, false, imgPathList(watermark, list));
    }

    /**
     * 每页各生成一个PDF，名字是“文档名_页码”
     */
    public static ArrayList<ShowPdfPreviewAdapter.PdfImgInfoEntity> createMorePdfImg(ImgProjDaoEntity imgProj, boolean watermark, List<ImgDaoEntity> list) throws IOException, DocumentException {
        // A null project or an empty title falls back to the 分享_ name.
        String title = NameUtils.shareDefaultName(imgProj == null ? "" : imgProj.getTitle(), System.currentTimeMillis());
        List<String> imgPathList = imgPathList(watermark, list);
        ArrayList<ShowPdfPreviewAdapter.PdfImgInfoEntity> result = new ArrayList<>();
        // All per-page PDFs go into one temp folder for the current minute, named title_1.pdf,
        // title_2.pdf and so on.
        String dir = FileUtils.getMinuteTempFile();
        for (int i = 0; i < imgPathList.size(); i++) {
            String name = title + "_" + (i + 1);
            List<String> one = new ArrayList<>();
            one.add(imgPathList.get(i));
            // Each entry keeps the image path that was used, so a preview shows the watermarked
            // image when one was made.
            result.add(new ShowPdfPreviewAdapter.PdfImgInfoEntity(name, createPdfImgStr(dir, name, false, one), imgPathList.get(i)));
        }
        return result;
    }

    private static List<String> imgPathList(boolean watermark, List<ImgDaoEntity> list) {
        List<String> imgPathList = new ArrayList<>();
        for (ImgDaoEntity entity : list) {
            // With watermark on, each page gets the path returned by imgSystemWater, called with a
            // fresh nanoTime string and the page's image path.
            imgPathList.add(watermark ? WatermarkHelper.getInstance().imgSystemWater("" + System.nanoTime(), entity.getUsefulImg())
                    : entity.getUsefulImg());
        }
        return imgPathList;
    }

    /**
     * PDF的每一页画成图片（系统的PdfRenderer），返回图片路径；handler不为空时报告进度（第几页/总页数）。
     * 文件打不开时返回空列表
     */
    public static List<String> dealPdf(Context context, File pdfFile, Handler handler) {
        List<String> imgPathList = new ArrayList<>();
        // Output JPEGs are named after the PDF; for example, book.pdf gives book_1.jpg, book_2.jpg
        // and so on.
        String dir = FileUtils.getMinuteTempFile();
        String name = NameUtils.getFileNameNoSuffix(pdfFile.getPath());
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                if (handler != null) {
                    // arg1 is the 1-based page about to be rendered and arg2 is the page count.
                    // The message is sent before rendering, so the first one reads 1 of n.
                    Message.obtain(handler, PdfBrowsePresenter.HANDLER_DEALPROGRESS_PDF, i + 1, renderer.getPageCount()).sendToTarget();
                }
                PdfRenderer.Page page = renderer.openPage(i);
                // 按 144dpi 画，页面的 pt 是 1/72 英寸
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap is transparent. Filling it with white keeps unpainted
                // areas white once the image is saved as JPEG, which has no alpha channel.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                String path = dir + name + "_" + (i + 1) + ".jpg";
                FileUtils.saveImgBitmapToPath(bitmap, path, 90);
                // Recycling each page's bitmap right after saving keeps only one page's pixels in
                // memory.
                BitmapUtils.destroyBitmap(bitmap);
                imgPathList.add(path);
            }
        } catch (IOException | SecurityException e) {
            // An error partway through returns the pages written so far; a file that cannot be
            // opened returns an empty list.
            LogUtils.e("PdfUtils", "dealPdf: " + e);
        }
        return imgPathList;
    }
}
