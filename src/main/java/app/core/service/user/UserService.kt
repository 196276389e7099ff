package app.core.service.user

/** Restores the stored account, or starts as a guest, when the app starts. */
interface UserService {
    fun initAccount()

    fun initGuest()
}
