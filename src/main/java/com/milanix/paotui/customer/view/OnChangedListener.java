/*
 * Callback interface that hands one boolean status to its implementer.
 */
package com.milanix.paotui.customer.view;

//状态切换事件监听接口
public interface OnChangedListener {
	public void OnChanged(boolean qiang_status);
}
