/*
 * Holds a user's id and name as a UserInfo, plus a set of permission strings checked by exact
 * match.
 */
package vn.melvivia.pos.forms;

import java.util.HashSet;
import java.util.Set;

/**
 * The user of the program and the permissions it holds.
 */
public class AppUser {

    private final UserInfo m_userInfo;
    private final Set<String> m_permissions;

    public AppUser(String id, String name, Set<String> permissions) {
        m_userInfo = new UserInfo(id, name);
        // Copies the set, so later changes to the caller's set do not change this user's
        // permissions.
        m_permissions = new HashSet<>(permissions);
    }

    public boolean hasPermission(String permission) {
        return m_permissions.contains(permission);
    }

    public UserInfo getUserInfo() {
        return m_userInfo;
    }
}
