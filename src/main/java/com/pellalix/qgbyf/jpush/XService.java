/*
 * A JPush service subclass that declares no members, so all behaviour comes from JCommonService.
 */
package com.pellalix.qgbyf.jpush;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
