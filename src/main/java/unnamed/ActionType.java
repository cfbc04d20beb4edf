/*
 * Kinds of action an action element can have; SENDMSG is the only one.
 */
package unnamed;

public enum ActionType
{
    SENDMSG,
}
