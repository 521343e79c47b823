/*
 * Joins storage and login operations into one type without adding methods.
 */
package org.bellera.storage;

import org.bellera.loginservice.LoginService;

public interface AuthorizedStorageService extends StorageService, LoginService
{
}
