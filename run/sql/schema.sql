-- The tables the programs read and write (MariaDB/MySQL, utf8mb4). Load into the database of server.conf's dbcp.*:
--   mariadb -uroot mas < sql/schema.sql      (.ci/db-setup.sh creates the database and user, then loads this)

-- the one-step board (com.jallaria.onestepbbs.OnestepManager), also shown by the sample page mpage/1-3.Board.sql;
-- replies carry their article's item_id in parent_id
CREATE TABLE IF NOT EXISTS onestepbbs (
  item_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  date VARCHAR(8),
  time VARCHAR(6),
  subject VARCHAR(255),
  category VARCHAR(64) NOT NULL DEFAULT '',
  re_count INT NOT NULL DEFAULT 0,
  parent_id VARCHAR(16) NOT NULL DEFAULT '',
  author VARCHAR(64) NOT NULL DEFAULT '',
  password VARCHAR(64) NOT NULL DEFAULT '',
  hit INT NOT NULL DEFAULT 0,
  memo TEXT
) DEFAULT CHARSET=utf8mb4;

-- the sample table of dao.xml's com.jallaria.dao.test.JdbcPersonDao and sqlmap/Person.xml (also for
-- MobileList/MasSetter/MasInserter pages)
CREATE TABLE IF NOT EXISTS person (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL DEFAULT '',
  age INT NOT NULL DEFAULT 0,
  site VARCHAR(128) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- the JavaHome users (com.jallaria.javahome.protocol.UserInfo, mapped by UserInfo.hbm.xml for hibernate.cfg.xml)
CREATE TABLE IF NOT EXISTS UserInfo (
  seq INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64) NOT NULL UNIQUE,
  password VARCHAR(64),
  name VARCHAR(64),
  IdCardNumber VARCHAR(32),
  handPhone VARCHAR(32),
  email1 VARCHAR(128),
  email2 VARCHAR(128),
  lastClientIp VARCHAR(64),
  RegisterClientIp VARCHAR(64),
  lastLoginDatetime VARCHAR(32),
  registerDatetime VARCHAR(32),
  lastLoginMs VARCHAR(32),
  mode VARCHAR(32),
  productSerial VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;
