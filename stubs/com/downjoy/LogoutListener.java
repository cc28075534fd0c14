// Stand-in for the Downjoy SDK's logout listener.
package com.downjoy;

public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String message);
}
