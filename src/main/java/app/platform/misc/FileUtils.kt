/*
 * Returns the last path segment of a string without its final extension, splitting only on
 * File.separator.
 */
package app.platform.misc

import java.io.File

/**
 * 获取文件名（不含扩展名）
 *
 * 如："MGUtil/log/111.txt" 得到 "111"
 * "MGUtil" 得到 "MGUtil"
 */
object FileUtils
{
    fun fileNameWithoutExtension(path: String?): String?
    {
        // 如果为空或空白字符串，直接原返回
        if (path == null || path.isBlank()) {
            return path
        }
        val indexEnd = path.lastIndexOf('.') // 如果没有，则是 -1
        val name = File.separator
        val indexStart = path.lastIndexOf(name) // 如果没有，则是 -1
        if (indexStart == -1) { // path中没有separator（MGUtil）
            if (indexEnd == -1) { // path中没有.（MGUtil）
                return path
            }
            // A leading dot, as in ".txt", gives an empty string.
            return path.substring(0, indexEnd) // path中有.（MGUtil.txt）
        }
        // Example: for "a/b.c/d" the dot at 3 comes before the separator at 5, so the else branch
        // returns "d".
        return if (indexEnd != -1 && indexStart <= indexEnd) { // 如果有.，且separator在path中位于.之前（MGUtil/log/222.txt）
            path.substring(indexStart + 1, indexEnd)
        } else { // path中有separator，没有.（MGUtil/log/）
            // path中有separator，有.，但."."在"separator"之前(MGUtil/log.know/222)
            path.substring(indexStart + 1)
        }
    }
}
