package org.bellera.webserver;

/**
 * 수신된 명령을 처리하는 프로세스.
 */
public interface WebProcess {
}
