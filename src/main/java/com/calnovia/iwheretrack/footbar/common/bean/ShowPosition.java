package com.calnovia.iwheretrack.footbar.common.bean;

/**
 * A place shown on a journey map (showPositions of a track set). Nothing reads its content yet.
 */
public class ShowPosition {
}
