package org.bellera.uspace.lookup;

import java.security.Permission;

/**
 * Security manager that UspaceDiscovery installs so that agents and proxies
 * can be loaded from the lookup's codebase; it grants every permission.
 */
public class UspaceSecurityManager extends SecurityManager {

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
