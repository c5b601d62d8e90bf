/*
 * Pairs a list of camera entries with a state object.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class CameraListBean {
    public List<CameraDetailBean> cameraVOList;

    public StateBean stateVO;
}
