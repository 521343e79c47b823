#!/bin/bash
# Starts MariaDB on 127.0.0.1:3306 without systemd (installs Debian's mariadb-server if missing) and prepares the
# database that run/server.conf, run/dao.xml, run/sqlmap-config.xml and run/hibernate.cfg.xml name:
# database "mas" (utf8mb4), user "mas" with password "maspass", tables from run/sql/schema.sql. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  install -d -o mysql -g mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
  nohup mysqld_safe --user=mysql --bind-address=127.0.0.1 --port=3306 </dev/null >/tmp/mariadb-start.log 2>&1 &
  for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS mas CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'mas'@'localhost' IDENTIFIED BY 'maspass';
CREATE USER IF NOT EXISTS 'mas'@'127.0.0.1' IDENTIFIED BY 'maspass';
GRANT ALL ON mas.* TO 'mas'@'localhost';
GRANT ALL ON mas.* TO 'mas'@'127.0.0.1';
SQL
mariadb -uroot mas < run/sql/schema.sql
