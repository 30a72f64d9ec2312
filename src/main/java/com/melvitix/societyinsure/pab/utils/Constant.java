package com.melvitix.societyinsure.pab.utils;

import com.melvitix.societyinsure.pab.model.GZ;

/**
 * 共用常量与界面间共用的选择结果。
 */
public class Constant {

    /** 主页"添加菜单"每页显示的项数(MainActivity 按 6 个一页切分) */
    public static final int PAGE_MENU_MAX_SIZE = 6;

    /** 培训机构查询界面选中的机构, 由培训申请界面读取 */
    public static GZ gz;
}
