/*
 * Holds a list of cabinets together with a state object.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class CabinetListBean {
    public List<CabinetVO> cabinetList;

    public StateBean stateVO;
}
