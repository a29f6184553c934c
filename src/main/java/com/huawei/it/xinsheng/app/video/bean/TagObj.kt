/*
 * Holds a label's id and name plus row, name, category type and selection flag.
 */
package com.huawei.it.xinsheng.app.video.bean

import z.td.component.bean.base.BaseBean

class TagObj : BaseBean() {
    var labelId: String? = null
    var labelName: String? = null
    var row =0
    var name = ""
    var cateType = ""
    var isSeleted = false
}
