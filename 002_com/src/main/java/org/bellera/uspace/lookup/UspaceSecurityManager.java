package org.bellera.uspace.lookup;

import java.net.URL;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.ProtectionDomain;

/**
 * Security manager that UspaceDiscovery installs so that agents and proxies
 * can be loaded from the lookup's codebase. The program's own classes, loaded
 * from local files, keep every permission; classes loaded from a codebase get
 * only what the policy (java.security.policy) grants them.
 */
public class UspaceSecurityManager extends SecurityManager {

    static {
        final Policy given = Policy.getPolicy();
        Policy.setPolicy(new Policy() {
            @Override
            public boolean implies(ProtectionDomain domain, Permission perm) {
                CodeSource source = domain.getCodeSource();
                URL location = source == null ? null : source.getLocation();
                if (location == null || location.getProtocol().equals("file") || location.getProtocol().equals("jrt")) {
                    return true;
                }
                return given.implies(domain, perm);
            }

            @Override
            public PermissionCollection getPermissions(CodeSource source) {
                return given.getPermissions(source);
            }
        });
    }
}
