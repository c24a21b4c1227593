/*
 * Returns a new, empty route map on each call; no routes are registered here.
 */
package com.luojilab.ddlibrary.rnsupport;

import java.util.HashMap;

public class DDUrlRouterMapping {

	/**
	 * RN的插件插件路由表配置
	 */
	public static HashMap<String , String > DDUrlManangerRouter() {
		HashMap<String, String> routers = new HashMap<>();

		return routers;
	}
}
