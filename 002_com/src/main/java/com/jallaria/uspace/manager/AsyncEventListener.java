/*
 * Empty interface that declares no callbacks or other members.
 */
package com.jallaria.uspace.manager;

public interface AsyncEventListener {
}
