/*
 * A generic callback whose onNext receives a single value of type T.
 */
package com.calveria.common.callback;

public interface OnNextWithParamsListener<T> {
	void onNext(T t);
}
