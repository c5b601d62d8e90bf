/*
 * A list of Address entries together with a StateBean status.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class AddressListBean {
	public List<Address> addressVOList;
	public StateBean stateVO;
}
