// Stand-in for the Downjoy SDK's sign-in result: the member id.
package com.downjoy;

public class LoginInfo {
	private final String umid;

	public LoginInfo(String umid) {
		this.umid = umid;
	}

	public String getUmid() {
		return umid;
	}
}
