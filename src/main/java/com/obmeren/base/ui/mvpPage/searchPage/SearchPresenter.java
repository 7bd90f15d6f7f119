/*
 * Answers the search screen's requests by loading tag and history lists from SearchModel and
 * running keyword and tag queries against DaoDataOperateHelper. It narrows the results to one
 * folder and hands them to the SearchView. setFloderId must be called before any search for the
 * folder limit to apply; until then the field is 0.
 */
package com.obmeren.base.ui.mvpPage.searchPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

import java.util.Iterator;
import java.util.List;

public class SearchPresenter extends MvpBaseActPresenter<SearchView> {
    private SearchModel mModel;
    private long mFloderId;

    public SearchPresenter(SearchView theView, Lifecycle lifecycle) {
        super(theView, lifecycle);
        mModel = new SearchModel();
    }

    public void start() {
        //加载标签
        theView.loadTag(mModel.getTahList());
        //加载历史记录
        theView.loadHistory(mModel.getSearchHistory());
    }

    public void clearHistory() {
        theView.loadHistory( mModel.clearHistory() );
    }

    /**
     * Key searches record the key in history first, then filter every image project by the model's
     * keyword match and then by folder. For example, a folder id of 3 keeps only entries whose
     * parent folder id is 3.
     */
    public void searchKey(String key) {
        theView.loadHistory( mModel.addSearchHistory( key ));
        List<ImgProjDaoEntity> dataList = DaoDataOperateHelper.getInstance().querryAllImgProj();
        List<ImgProjDaoEntity> key1 = mModel.getSearchKeyList(dataList, key);
        fliterList(key1);
        theView.showSearchResultList(key1 , key);
    }

    /**
     * Tag searches skip history.
     */
    public void searchTag(String tag) {
        List<ImgProjDaoEntity> daoEntities = DaoDataOperateHelper.getInstance().findTagList(tag);
        fliterList(daoEntities);
        theView.showSearchResultList(daoEntities , tag);
    }

    private void fliterList(List<ImgProjDaoEntity> daoEntities) {
        // A negative id, such as the -1 from SearchActivity.launch, means no folder limit.
        if(mFloderId<0){
            return;
        }
        // Filters in place, so the list passed in must support Iterator.remove whenever the id is
        // zero or more.
        Iterator<ImgProjDaoEntity> iterator = daoEntities.iterator();
        while (iterator.hasNext()){
            ImgProjDaoEntity next = iterator.next();
            if(next.getParentFloderId()!=mFloderId){
                iterator.remove();
            }
        }
    }

    public void setFloderId(long floderId) {
        this.mFloderId=floderId;
    }
}
