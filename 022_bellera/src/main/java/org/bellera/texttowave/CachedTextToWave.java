/*
 * Adds a byte-limited cache to TextToWave, with a mode switch, per-key lookup and removal,
 * clearing, and an entry count.
 */
package org.bellera.texttowave;

public interface CachedTextToWave extends TextToWave
{
  public void setMaxCacheSize(int maxByte);
  public int getMaxCacheSize();
  public boolean isCacheMode();
  public void setCacheMode(boolean cacheMode);
  public boolean hasCached(String key);
  public byte[] getOnlyCached(String key);
  public void clearCache();
  public void removeCache(String key);
  public int getCachedCount();
}
