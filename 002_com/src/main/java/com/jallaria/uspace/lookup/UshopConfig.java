package com.jallaria.uspace.lookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A shop's config ./ushop/config/&lt;keyword&gt;.ushop (keyword=, id=, datetime=)
 * as createUshop writes it, with the shop's data in ./ushop/&lt;keyword&gt;/.
 */
public class UshopConfig {
	private File config = null;
	private File dataDir = null;

	public UshopConfig(String keyword) {
		config = new File("./ushop/config", keyword + ".ushop");
		dataDir = new File("./ushop", keyword);
	}

	public boolean exists() {
		return config.exists();
	}

	public boolean isOwner(String id) throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(config);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return id.equals(p.getProperty("id"));
	}

	/** removes the shop's image and text and its config */
	public void delete() {
		File[] list = dataDir.listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; i++)
				list[i].delete();
		}
		dataDir.delete();
		config.delete();
	}
}
