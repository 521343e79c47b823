/*
 * Checks on Linux that Platform counts one CPU for each line of /proc/cpuinfo that starts with
 * "processor"; the test fails on any other system.
 */
package com.jallaria.platform;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class PlatformTest
{
    @Test(timeout = 10000)
    public void countsCpusOnLinux() throws Exception
    {
        Platform p = new Platform();
        assertTrue(p.isLinux());
        // The kernel lists one "processor" entry per logical CPU, so this count is the value
        // getCpuCount must match.
        long expected = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> l.startsWith("processor")).count();
        assertTrue(expected > 0);
        assertEquals(expected, p.getCpuCount());
    }
}
