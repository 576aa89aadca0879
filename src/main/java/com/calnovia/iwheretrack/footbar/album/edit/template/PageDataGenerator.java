/*
 * Turns a list of template page styles and a set of footprint nodes into the ordered PageData list
 * of an album, and seeds ElementUtil's shared defaults for each page as it is built. The
 * constructor and resetFootprintNodeSet run init, which copies the nodes and writes broadcast
 * texts into them as commentary. generateData then walks the styles in order, giving catalog slots
 * and footprint-page groups successive nodes and giving each photo slot the next unused photo of
 * its group's node. mNodePageMap records which node each footprint page was registered under, so
 * changeNode can swap one node for another on those pages. The static generate rebuilds pages from
 * a saved album's template and saved element contents, using an empty node set.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumDetail;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.SingleDayTrackSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.PagesParam;
import com.calnovia.iwheretrack.footbar.common.bean.style.PhotoTitleElement;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * 用于制作页面数据
 */

public class PageDataGenerator {
    /**
     * The loaded node set, compared with equals in resetFootprintNodeSet to avoid reloading the
     * same set.
     */
    private FootprintNodeSet mNodeSet;
    /**足迹点副本*/
    private List<FootprintNode> mNodesCopy = new ArrayList<>();
    /**
     * This field and the style fields below are filled only by divideStyleInGroup and read by
     * generatePageData; generateData takes its styles as an argument instead.
     */
    private Style mCoverStyle;
    /**
     * Keeps page groups in the order they were first seen, each with its pages' styles in template
     * order.
     */
    private LinkedHashMap<String/*pageGroup*/, List<Style>> mNodeStyles = new LinkedHashMap<>();
    private List<Style> mCatalogStyles = new ArrayList<>();
    private FootprintNodeOverview mFootprintNodeOverView;
    private Style mLastPageStyle;
    private List<Style> mDiaryStyle;
    private List<PageData> pageDatas;

    /**
     * Node to the pages registered under it; a null key collects pages whose group got no node.
     */
    private HashMap<FootprintNode, Collection<PageData>> mNodePageMap = new HashMap<>();
    /**
     * Passed unchanged to every footprint page as its key of data.
     */
    private String keyOfData;
    private Class<? extends FootprintNodeSet> cls;


    /**
     * init runs immediately, so the node copy and overview are ready before any pages are
     * generated.
     */
    PageDataGenerator(FootprintNodeSet nodeSet, String firstId, Class<? extends FootprintNodeSet> cls) {
        this.keyOfData = firstId;
        this.cls = cls;
        init(nodeSet);
    }


    /**
     * Reuses the same list object, so a list returned earlier is emptied and refilled. Each page's
     * defaults are added to ElementUtil's shared maps without clearing them first.
     */
    public List<PageData> generateData(List<Style> styles) {
        if(pageDatas == null){
            pageDatas = new ArrayList<>();
        }else {
            pageDatas.clear();
        }

        if(styles != null){
            HashMap<String,FootprintNode> groupNodeMap = new HashMap<>();
            HashMap<String,Integer> groupPhotoNumMap = new HashMap<>();
            HashSet<String> groupStore = new HashSet<>();

            // Shared by all catalog pages, so each catalog page's slots continue numbering where
            // the previous one stopped.
            int catalogNodeIndex = 0;

            for(int i = 0; i< styles.size(); i++){
                Style style = styles.get(i);

                PageData pageData = null;

                switch (style.getPageType()){

                    case "002":
                        List<Element> catalog = style.getCatalog();
                        pageData = createPageDataByStyle(style);
                        if(catalog != null){
                            LinkedHashMap<Element, FootprintNode> pagePhotoNodeTitleMap = new LinkedHashMap<>();
                            for(int j = 0; j < catalog.size(); j++){
                                // Example with three nodes and two catalog pages of two slots
                                // each: the first page gets nodes 0 and 1, and the second gets
                                // node 2 in its first slot and nothing in its second, because the
                                // index still advances past the end.
                                if(ParamChecker.isIndexValid(mNodesCopy, catalogNodeIndex)){
                                    FootprintNode dataNode = mNodesCopy.get(catalogNodeIndex);
                                    pagePhotoNodeTitleMap.put(catalog.get(j), dataNode);
                                }
                                catalogNodeIndex++;
                            }
                            pageData.setCatalogData(pagePhotoNodeTitleMap);
                        }
                        break;
                    case "001":
                    case "005":
                    case "004":
                        pageData = createPageDataByStyle(style);
                        break;
                    case "003":
                        //查找该节点所属的组
                        FootprintNode dataNode = groupNodeMap.get(style.getPageGroup());
                        // True only for the first page seen in a group, which lets ElementUtil add
                        // one track per group.
                        boolean firstOfGroup = !groupStore.contains(style.getPageGroup());
                        groupStore.add(style.getPageGroup());
                        //如果是新的组
                        if(dataNode == null){
                            // A new group takes the next node, so groups A, A, B get nodes 0, 0
                            // and 1. If no node exists at that index, the group is not recorded,
                            // and its later pages look again and also get none.
                            int nodeIndex = groupNodeMap.size();

                            if(ParamChecker.isIndexValid(mNodesCopy, nodeIndex)){
                                dataNode = mNodesCopy.get(nodeIndex);
                                groupNodeMap.put(style.getPageGroup(), dataNode);
                            }
                        }
                        pageData = createPageDataByStyle(style);
                        //设置本页的足迹点
                        pageData.setFootprintNode(dataNode);
                        //设置这个数组所属的服务器获取方法
                        pageData.setCls(cls);
                        //设置第一个ID,用于获取图片
                        pageData.setKeyOfData(keyOfData);

                        pageData.setFirstPageOfGroup(firstOfGroup);
                        //照片已使用次数
                        Integer photoUsedNum = groupPhotoNumMap.get(style.getPageGroup());
                        if(photoUsedNum == null){
                            photoUsedNum = 0;
                        }
                        //如果有可用的photo,则给photo元素赋值
                        if(dataNode != null) {

                            List<Photo> dataPhotos = dataNode.getDataPhotos();

                            List<Element> elements = style.getElements();
                            for (Element element : elements) {
                                String elementType = element.getType();
                                if (TextUtils.equals(elementType, "006")) {
                                    // Example: a node with three photos and two pages of two slots
                                    // each fills photos 0 and 1, then photo 2. The last slot keeps
                                    // whatever photo ID its element already had, since it is left
                                    // untouched.
                                    if(ParamChecker.isIndexValid(dataPhotos, photoUsedNum)){
                                        Photo photo = dataPhotos.get(photoUsedNum);
                                        // This writes into the style's own Element object, so the
                                        // assignment outlives this call and is what
                                        // ElementUtil.findElementPhoto reads.
                                        element.setPhotoId(photo.getPhotoId());

                                        photoUsedNum++;
                                    }
                                }
                            }
                        }

                        groupPhotoNumMap.put(style.getPageGroup(), photoUsedNum);

                        // Registers the page under its node, or under a null key when the group
                        // has none, so changeNode can find it.
                        getPageDataFromNode(dataNode).add(pageData);
                        break;
                }
                // Seeds defaults only after photo IDs are assigned, since photo-slot defaults are
                // looked up from those IDs.
                ElementUtil.putDefaultParamElement(pageData);
                pageDatas.add(pageData);
            }
        }


        return pageDatas;
    }

    public void resetFootprintNodeSet(FootprintNodeSet newNodeSet){
        // The same set by equals keeps the existing pages and node mapping.
        if(mNodeSet != null && mNodeSet.equals(newNodeSet)){
            return;
        }

        init(newNodeSet);
    }

    /**
     * 将使用旧足迹点的页面换成新足迹点
     * @param oldId 原足迹点ID
     * @param newId 新足迹点ID
     */
    public void changeNode(String oldId, String newId){

        FootprintNode oldNode = null, newNode = null;

        // Only nodes that already have registered pages can be found. If both IDs are equal, the
        // match goes to oldNode, newNode stays null, and nothing changes.
        for(FootprintNode node : mNodePageMap.keySet()){
            if(node == null){
                continue;
            }
            if(TextUtils.equals(oldId, node.getDataId())){
                oldNode = node;
            }else if(TextUtils.equals(newId, node.getDataId())){
                newNode = node;
            }
        }

        if(ParamChecker.hasNullObj(oldNode, newNode)){
            //找不到需要交换的两个足迹点,跳出
            return;
        }

        if(ParamChecker.isEmpty(pageDatas)){
            return;
        }

        // Only each page's node reference changes; mNodePageMap and values already stored in
        // ElementUtil still reflect the old node.
        for(PageData pageData : pageDatas){
            if(Objects.equals(pageData.getFootprintNode(), oldNode)){
                pageData.setFootprintNode(newNode);
            }
        }
    }



    /**
     * Resets page and node state but keeps the style fields and the existing pages list object.
     */
    private void init(FootprintNodeSet nodeSet) {

        if(pageDatas != null){
            pageDatas.clear();
        }
        mNodesCopy.clear();
        mNodePageMap.clear();


        mFootprintNodeOverView = null;

        mNodeSet = nodeSet;

        if(mNodeSet != null){
            //填入广播
            List<FootprintNode> nodes = (List<FootprintNode>) mNodeSet.getFootprintNodes();
            if(!ParamChecker.isEmpty(nodes)){
                // The copy holds the same node objects as the set, so commentary written below is
                // also visible through the set.
                mNodesCopy.addAll(nodes);

                List<BroadContent> localBroadCasts = null;
                // Single-day sets supply their POI broadcasts; other sets supply their local
                // broadcast content.
                if(mNodeSet instanceof SingleDayTrackSet){
                    localBroadCasts = ((SingleDayTrackSet)mNodeSet).getPoiBroadcasts();
                }else{
                    localBroadCasts = mNodeSet.getLocalBroadContent();
                }

                //首尾都肯定有一个自动广播

                if(!ParamChecker.isEmpty(localBroadCasts) && localBroadCasts.size() > 2){
                    //所以从1到size - 2都是有效内容
                    //并且node是从0开始的
                    for(int i = 1; i< localBroadCasts.size() - 1; i++){
                        // With five broadcasts, entries 1 to 3 become the commentary of nodes 0 to
                        // 2, and the first and last entries are skipped. Two or fewer broadcasts
                        // leave all commentary unchanged.
                        int nodeIndex = i - 1;
                        if(ParamChecker.isIndexValid(mNodesCopy, nodeIndex)){
                            BroadContent broadContent = localBroadCasts.get(i);
                            String content = broadContent.getContent();
                            FootprintNode footprintNode = mNodesCopy.get(nodeIndex);
                            footprintNode.setDataCommentary(content);

                        }
                    }
                }
            }

            // The overview is attached to every page created afterwards by createPageDataByStyle.
            mFootprintNodeOverView = mNodeSet.getFootprintNodeOverView();
        }
    }

    /**
     * Builds pages in the fixed order cover, catalog, footprint groups, at most one diary page
     * from the first diary style, then back cover. The diary page gets no ElementUtil defaults.
     */
    private List<PageData> generatePageData() {
        pageDatas = new ArrayList<>();

        //封面页
        PageData coverPageData = createPageDataByStyle(mCoverStyle);
        pageDatas.add(coverPageData);
        ElementUtil.putDefaultParamElement(coverPageData);

        //目录页
        List<PageData> catalogPageDatas = generateCatalogPageData();
        pageDatas.addAll(catalogPageDatas);

        //节点页
        List<PageData> nodePageDatas = generateNodePageData();
        pageDatas.addAll(nodePageDatas);

        //日记页
        if(!ParamChecker.isEmpty(mDiaryStyle)){
            Style diaryStyle = mDiaryStyle.get(0);
            PageData diaryPage = createPageDataByStyle(diaryStyle);
            pageDatas.add(diaryPage);
        }

        //封底页
        PageData lastPageData = createPageDataByStyle(mLastPageStyle);
        ElementUtil.putDefaultParamElement(lastPageData);
        pageDatas.add(lastPageData);
        return pageDatas;
    }

    /**
     * 生成目录页面数据
     */
    private List<PageData> generateCatalogPageData() {
        // Same slot-to-node filling as the catalog branch of generateData, except every catalog
        // style here must have a catalog list.
        List<PageData> catalogdatas = new ArrayList<>();

        int catalogNodeIndex = 0;

        for(int i = 0; i< mCatalogStyles.size(); i++){
            /**每一Style,都是分好组的**/
            Style style = mCatalogStyles.get(i);
            //该Style在每页可以放置几个标题
            List<Element> catalog = style.getCatalog();
            LinkedHashMap<Element, FootprintNode> pagePhotoNodeTitleMap = new LinkedHashMap<>();
            //catalog代表了有多少个标题元素,需要目录节点Node填入到这里
            for(int j = 0; j < catalog.size(); j++){
                if(ParamChecker.isIndexValid(mNodesCopy, catalogNodeIndex)){
                    FootprintNode dataNode = mNodesCopy.get(catalogNodeIndex);
                    pagePhotoNodeTitleMap.put(catalog.get(j), dataNode);
                }
                catalogNodeIndex++;
            }
            //每一种模板都可以生成一页
            PageData pageData = createPageDataByStyle(style);
            //设置这一页的目录节点
            pageData.setCatalogData(pagePhotoNodeTitleMap);

            ElementUtil.putDefaultParamElement(pageData);
            catalogdatas.add(pageData);
        }

        L.d("目录页类型数量:" + mCatalogStyles.size() + ",生成目录页页面数量:" + catalogdatas.size());
        return catalogdatas;
    }
    private List<PageData> generateNodePageData() {
        List<PageData> pageDatas = new ArrayList<>();
        // Each group, in insertion order, takes the node at its position; a group with no style
        // list still uses up one index.
        if(mNodeStyles.size() != 0){
            int nodeIndex = 0;

            for(String group : mNodeStyles.keySet()){
                List<Style> styles = mNodeStyles.get(group);
                if(styles == null){
                    nodeIndex++;
                    continue;
                }
                //该组的节点
                FootprintNode node = null;
                if(ParamChecker.isIndexValid(mNodesCopy, nodeIndex)){
                    node = mNodesCopy.get(nodeIndex);
                }

                for(int i = 0; i< styles.size(); i++){
                    Style style = styles.get(i);
                    findPhotoSlotCount(style);


                    // Every page of the group shares the same node, which is null when there are
                    // more groups than nodes.
                    PageData pageData = createPageDataByStyle(style);
                    //设置本页的足迹点
                    pageData.setFootprintNode(node);
                    //设置这个数组所属的服务器获取方法
                    pageData.setCls(cls);
                    //设置第一个ID,用于获取图片
                    pageData.setKeyOfData(keyOfData);
                    ElementUtil.putDefaultParamElement(pageData);

                    pageDatas.add(pageData);

                    getPageDataFromNode(node).add(pageData);

                }
                nodeIndex++;
            }
        }
        L.d("足迹点数量:"+ mNodesCopy.size() +",足迹点样式组数:"+ mNodeStyles.keySet().size() + ",生成足迹点页面数量:" + pageDatas.size());
        return pageDatas;
    }

    @NonNull
    private Collection<PageData> getPageDataFromNode(FootprintNode dataNode) {
        // Creates a HashSet on first use; an existing but empty set is also replaced with a new
        // one.
        Collection<PageData> pageDatas = mNodePageMap.get(dataNode);
        //如果没有集合
        if(ParamChecker.isEmpty(pageDatas)){
            pageDatas = new HashSet<>();
            mNodePageMap.put(dataNode, pageDatas);
        }
        return pageDatas;
    }

    @NonNull
    private PageData createPageDataByStyle(Style style) {
        // Sets only style, overview and server class; callers set the node and key of data where
        // they need them.
        PageData pageData = new PageData();
        pageData.setStyle(style);
        pageData.setFootprintNodeOverview(mFootprintNodeOverView);
        pageData.setCls(cls);
        return pageData;
    }

    /**
     * 将样式按页面类型分成封面,目录,足迹点组,日记,封底
     * @param styles 样式集合
     */
    private void divideStyleInGroup(List<Style> styles) {
        // Null styles and unknown page types are skipped. A later cover or back-cover style
        // replaces an earlier one, and the lists are only appended to.
        for(int i = 0; i< styles.size(); i++){
            Style style = styles.get(i);
            if(style == null){
                continue;
            }
            switch (style.getPageType()){
                case "002":
                    mCatalogStyles.add(style);
                    break;
                case "003":
                    // Putting an existing group key back into the LinkedHashMap keeps its original
                    // position.
                    List<Style> groupStyles = mNodeStyles.get(style.getPageGroup());
                    if(groupStyles == null){
                        groupStyles = new ArrayList<>();
                    }
                    groupStyles.add(style);
                    mNodeStyles.put(style.getPageGroup(), groupStyles);

                    break;
                case "005":
                    if(mDiaryStyle == null){
                        mDiaryStyle = new ArrayList<>();
                    }
                    mDiaryStyle.add(style);
                    break;
                case "001":
                    mCoverStyle = style;
                    break;
                case "004":
                    mLastPageStyle = style;
                    break;
            }
        }

    }

    /**
     * A null detail or missing data gives an empty list.
     */
    public static List<PageData> generate(AlbumDetail mAlbumDetail) {
        if(mAlbumDetail == null || mAlbumDetail.getData() == null){
            return new ArrayList<>();
        }
        AlbumDetail.Detail albumDetail = mAlbumDetail.getData();
        List<PagesParam> pagesParams = albumDetail.getPages();
        //elements存储 页码:元素code:元素
        HashMap<String, HashMap<String, PagesParam>> elements = new HashMap<>();
        if(pagesParams != null){
            // Builds page code to element ID to PagesParam, skipping empty contents; a later param
            // for the same page and element replaces the earlier one.
            for(PagesParam param : pagesParams){
                if(!TextUtils.isEmpty(param.getElementContent())){
                    HashMap<String, PagesParam> elementParams = elements.get(param.getPageCode());
                    if(elementParams == null){
                        elementParams = new HashMap<>();
                    }
                    elementParams.put(param.getElementId(), param);
                    elements.put(param.getPageCode(), elementParams);
                }

            }
        }
        // Applies the saved contents as default values on each style's elements and catalog
        // elements before pages are generated. For example, a param for page P1 and element E3
        // with content Hello sets E3's default to Hello in P1's style.
        List<Style> styles = JSON.parseArray(albumDetail.getTemplateDetail(), Style.class);
        for(Style style : styles){
            HashMap<String, PagesParam> elementParams = elements.get(style.getPageCode());
            assignmentDefaultElementValue(elementParams, style.getElements());
            assignmentDefaultElementValue(elementParams, style.getCatalog());
        }
        EmptyNodeSet footprintNodeSet = new EmptyNodeSet();
        PageDataGenerator generator = new PageDataGenerator(footprintNodeSet, "1",  EmptyNodeSet.class);
        List<PageData> pageDatas = generator.generateData(styles);
        return pageDatas;

    }

    /**
     * 获取Style中照片占位元素的数量
     */
    private static int findPhotoSlotCount(Style style){
        // Counts elements of type 006; a null element list counts as 0.
        List<Element> elements = style.getElements();
        int photoSlotCount = 0;
        if(elements != null){
            //判断该模板有多少可以放照片的地方
            for(Element element : elements){
                String elementType = element.getType();
                if(TextUtils.equals(elementType, "006")){
                    photoSlotCount++;
                }
            }
        }
        return photoSlotCount;
    }

    /**
     * 将相册详情中的元素内容作为对应样式元素及其照片标题的默认值
     */
    private static void assignmentDefaultElementValue(HashMap<String, PagesParam> elementStringHashMap, List<Element> elements){
        //赋值
        if(elements != null && elementStringHashMap != null){
            // Elements without a saved entry keep their current default, and a photo title takes
            // its own saved content when one exists under its ID. A null map or null list does
            // nothing.
            for(Element element : elements){
                if(elementStringHashMap.containsKey(element.getId())){
                    element.setDefaultElementValue(elementStringHashMap.get(element.getId()).getElementContent());
                }
                PhotoTitleElement photoTitle = element.getPhotoTitle();
                if(photoTitle != null && elementStringHashMap.containsKey(photoTitle.getId())){
                    photoTitle.setDefaultElementValue(elementStringHashMap.get(photoTitle.getId()).getElementContent());
                }
            }
        }
    }
}
