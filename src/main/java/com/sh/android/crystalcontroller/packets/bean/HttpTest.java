package com.sh.android.crystalcontroller.packets.bean;

/**
 * Body of the HTE test packet and of its RTE answer: {"message": ...}.
 */
public class HttpTest {

	public String message;

	public HttpTest() {
	}

	public HttpTest(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
