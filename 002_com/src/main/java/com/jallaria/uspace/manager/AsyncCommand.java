/*
 * Abstract serializable base for every command that AsyncSocket frames and sends.
 */
package com.jallaria.uspace.manager;

import java.io.Serializable;

public abstract class AsyncCommand implements Serializable {
    private static long serialVersionUID = 1L;
}
