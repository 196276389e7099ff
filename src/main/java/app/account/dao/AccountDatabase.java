/*
 * Declares the two DAO accessors: account key-value entries and push notifications.
 */
package app.account.dao;

public interface AccountDatabase {

    /* account */

    AccountKvDao accountDao();

    /* push notify */

    BaseDao pushNotifyDao();

}
