/*
 * Holds a category's id, name and two nullable video item entries.
 */
package com.huawei.it.xinsheng.app.video.bean

import z.td.component.bean.base.BaseBean

class MainVideoData : BaseBean() {
    var cateId: String? = null
    var cateName: String? = null
    var itemData1: MainVideoItemData? = null
    var itemData2: MainVideoItemData? = null
}
