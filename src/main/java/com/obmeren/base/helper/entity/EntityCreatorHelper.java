/*
 * Creates a new project entity inside the main folder, delegating to the data tree controller with
 * a generated project name and an empty third argument, and returns it unchanged.
 */
package com.obmeren.base.helper.entity;

import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.utils.NameUtils;

/**
 * <pre>
 *     desc   : 创建实体
 * </pre>
 */
public class EntityCreatorHelper {

    /**
     * 在主文件夹中新建一个项目
     */
    public static ImgProjDaoEntity creatorProjInMainFloder() {
        return DataTreeController.getInstance().createProjDaoEntity(DaoDataOperateHelper.getInstance().getMainFloder()
                , NameUtils.createProjectName(), "");
    }
}
