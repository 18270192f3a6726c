/*
 * Callback that shows a short toast reporting how many records were imported.
 */
package com.albemex.jijidg.ui.main

import android.content.Context
import android.widget.Toast

internal class ImportResultToast(private val ctx: Context) : (Int) -> Unit {
    override fun invoke(count: Int) {
        Toast.makeText(ctx, "已导入 $count 条记录", Toast.LENGTH_SHORT).show()
    }
}
