/*
 * Holds one image project: parent folder id, title, lock flag, timestamps, tag strings and an
 * ordered list of image database ids, plus a deletion date and a sign. The id list is the core:
 * the add and remove methods keep it free of duplicate values, and getPoster resolves its first id
 * through DaoDataOperateHelper to an image path, so list order decides the cover. Several getters
 * replace null with a default and store it back, so reading a field can change it. Equality is
 * keyed on id and creation date.
 */
package com.obmeren.base.helper.daoHelper.entity;

import android.text.TextUtils;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.model.entity.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 图片项目 实体类
 * </pre>
 */
public class ImgProjDaoEntity extends BaseEntity {

    private Long id;
    /**
     * 父文件夹id
     */
    private Long parentFloderId;
    /**
     * 标题
     */
    private String title;
    /**
     * 是否加锁
     */
    private Boolean isLock;
    /**
     * 创建时间
     */
    private Long createDate;
    /**
     * 修改时间
     */
    private Long updateDate;
    /**
     * 标签列表
     */
    private List<String> tagList;
    /**
     * 图片{@link ImgDaoEntity} 数据库id 列表
     */
    private List<Long> imgList;

    /**
     * 删除日期
     */
    private Long delDate;

    private String sign;

    /**
     * Leaves delDate and sign null; the other constructor sets all ten fields.
     */
    public ImgProjDaoEntity(Long id, Long parentFloderId, String title, Boolean isLock, Long createDate, Long updateDate, List<String> tagList, List<Long> imgList) {
        this.id = id;
        this.parentFloderId = parentFloderId;
        this.title = title;
        this.isLock = isLock;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.tagList = tagList;
        this.imgList = imgList;
    }

    public ImgProjDaoEntity(Long id, Long parentFloderId, String title, Boolean isLock, Long createDate, Long updateDate, List<String> tagList, List<Long> imgList, Long delDate, String sign) {
        this.id = id;
        this.parentFloderId = parentFloderId;
        this.title = title;
        this.isLock = isLock;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.tagList = tagList;
        this.imgList = imgList;
        this.delDate = delDate;
        this.sign = sign;
    }

    public ImgProjDaoEntity() {

    }


    /**
     * 是否包含图片文件
     *
     * @return
     */
    public boolean hasImg() {
        // Reads the field directly rather than through getImgList, so this check never allocates
        // an empty list.
        if (imgList == null || imgList.size() <= 0)
            return false;
        else
            return true;
    }

    public String searchStr;

    /**
     * 移除当前列表中的图片本地ID
     */
    public ImgProjDaoEntity removeImgFromList(ImgDaoEntity imgDaoEntity) {
        if (imgDaoEntity != null) {
            // A null entity leaves the list untouched, and the same object is still returned for
            // chaining.
            removeImgFromList(imgDaoEntity.getId());
        }
        return this;
    }


    /**
     * 移除当前列表中的图片本地ID
     */
    public ImgProjDaoEntity removeImgFromList(long imgDaoEntityID) {
        if (imgList != null) {
            // A long argument cannot narrow to the int index overload, so it is boxed and
            // remove(Object) runs. The id is removed by value, first match only, and a missing id
            // changes nothing.
            imgList.remove(imgDaoEntityID);
        }
        return this;
    }

    /**
     * 添加{@link ImgDaoEntity} 进{@link #imgList}
     *
     * @param imgDaoEntity
     */
    public ImgProjDaoEntity addImgToList(ImgDaoEntity imgDaoEntity) {
        if (imgDaoEntity != null) {
            addImgToList(imgDaoEntity.getId());
        }
        return this;
    }

    public ImgProjDaoEntity addImgToList(long imgDaoEntityID) {
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        // The contains check keeps each id at most once, and an id already present keeps its old
        // position.
        if (!imgList.contains(imgDaoEntityID)) {
            imgList.add(imgDaoEntityID);
        }
        return this;
    }

    /**
     * 将{@param imgDaoEntityID} 添加口指定位置
     *
     * @param index
     * @param imgDaoEntityID
     * @return
     */
    public ImgProjDaoEntity addImgToListIndex(int index, long imgDaoEntityID) {
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        // Removing by value first turns this into a move: for [5, 7, 9], moving 9 to index 0 gives
        // [9, 5, 7]. The index counts positions after the removal, so it must lie between 0 and
        // the shortened size, or add throws IndexOutOfBoundsException.
        if (imgList.contains(imgDaoEntityID)) {
            imgList.remove(imgDaoEntityID);
        }
        imgList.add(index, imgDaoEntityID);
        return this;
    }

    /**
     * Returns the usable image of the first listed id, so reordering the list changes the poster.
     * It returns an empty string when the list is empty or the id resolves to no record.
     */
    public String getPoster() {
        String poster = "";
        if (getImgList() != null && getImgList().size() > 0) {
            ImgDaoEntity imgDaoEntity = DaoDataOperateHelper.getInstance().querryImgByID(getImgList().get(0));
            if (imgDaoEntity != null) {
                poster = imgDaoEntity.getUsefulImg();
            }

        }
        return poster;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof ImgProjDaoEntity) {
            ImgProjDaoEntity temp = (ImgProjDaoEntity) obj;
            // Two projects match when both id and creation date are equal; otherwise the
            // superclass comparison decides.
            if (temp.getId().longValue() - getId().longValue() == 0 && getCreateDate().longValue() - temp.getCreateDate().longValue() == 0) {
                return true;
            } else {
                return super.equals(obj);
            }
        } else {
            return super.equals(obj);
        }

    }


    /**
     * Null is stored back as false, so after the first read the field is no longer null; getIsLock
     * does the same.
     */
    public Boolean getLock() {
        if (isLock == null) {
            isLock = false;
        }
        return isLock;
    }

    public void setLock(Boolean lock) {
        isLock = lock;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentFloderId() {
        return this.parentFloderId;
    }

    public void setParentFloderId(Long parentFloderId) {
        this.parentFloderId = parentFloderId;
    }

    public String getTitle() {
        // Null and empty titles both come back as an empty string, so callers can use the result
        // without a null check.
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public List<String> getTagList() {
        // The new list is created lazily and stored, so tags added to the returned list are kept
        // on the entity.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return this.tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<Long> getImgList() {
        // Like getTagList, this creates and stores an empty list, so after this call the null
        // check in getPoster always passes.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        return this.imgList;
    }

    public void setImgList(List<Long> imgList) {
        this.imgList = imgList;
    }

    @Override
    public String toString() {
        // Prints the superclass text first; isLock, sign and searchStr are left out.
        return super.toString() + "  ImgProjDaoEntity{" +
                "id=" + id +
                ", parentFloderId=" + parentFloderId +
                ", title='" + title + '\'' +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", tagList=" + tagList +
                ", imgList=" + imgList +
                ", delDate=" + delDate +
                '}';
    }

    public Boolean getIsLock() {
        if (isLock == null) {
            isLock = false;
        }
        return isLock;
    }

    public void setIsLock(Boolean IsLock) {
        this.isLock = IsLock;
    }

    public Long getDelDate() {
        return this.delDate;
    }

    public void setDelDate(Long delDate) {
        this.delDate = delDate;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
