/*
 * Abstracts a loaded set of footprint nodes together with its overview, broad-content list and an
 * id. All four accessors are excluded from fastjson output. TrackLoader parses responses into an
 * implementation of this interface.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;

import java.util.List;

public interface FootprintNodeSet {

    @JSONField(serialize = false)
    List<? extends FootprintNode> getFootprintNodes();

    @JSONField(serialize = false)
    FootprintNodeOverview getFootprintNodeOverView();

    @JSONField(serialize = false)
    List<BroadContent> getLocalBroadContent();

    @JSONField(serialize = false)
    String getLocalNodeSetId();

}
