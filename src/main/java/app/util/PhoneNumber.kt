package app.util

// 11 位大陆手机号
fun isValidPhoneNumber(phone: String): Boolean = phone.length == 11 && phone[0] == '1' && phone.all { it.isDigit() }
