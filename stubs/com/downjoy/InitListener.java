// Stand-in for the Downjoy SDK's init listener.
package com.downjoy;

public interface InitListener {
	void onInitComplete();
}
