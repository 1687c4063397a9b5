/*
 * Adds no methods; implementers supply only IBaseView's loading and error callbacks.
 */
package com.fenratia.pub.business.view;

public interface IAuthView extends IBaseView {

}
