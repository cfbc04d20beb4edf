/*
 * Stand-in for the outside accounts SDK: the account a finished registration gives back; it is
 * handed on as the signed-in account. The stand-in never makes one.
 */
package unnamed;

public class AccountInfo extends UserAccount {
}
