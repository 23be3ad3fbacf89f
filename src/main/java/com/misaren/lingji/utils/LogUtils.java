/*
 * A logging facade with d, i, w and e levels and optional Throwable overloads. Every method body
 * is empty, so calls discard their tag, message and exception and produce no output.
 */
package com.misaren.lingji.utils;

public class LogUtils {
	@SuppressWarnings("unused")
	public static void d(String subTag, String msg) {
	}

	@SuppressWarnings("unused")
	public static void i(String subTag, String msg) {
	}

	@SuppressWarnings("unused")
	public static void w(String subTag, String msg) {
	}

	@SuppressWarnings("unused")
	public static void w(String subTag, String msg, Throwable e) {
	}

	@SuppressWarnings("unused")
	public static void e(String subTag, String msg) {
	}

	@SuppressWarnings("unused")
	public static void e(String subTag, String msg, Throwable e) {
	}
}
