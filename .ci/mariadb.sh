#!/bin/bash
# Installs and starts MariaDB (no systemd), loads the MySQL "corpus" schema and creates the two
# accounts the code uses: root with an empty password over TCP (UserAlinea's BASE DATOS) and
# Admin/PASSWORD (BD.getConnection2). Safe to run again.
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	[ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
	(setsid mariadbd --user=mysql --bind-address=127.0.0.1 >/tmp/mariadb.log 2>&1 &)
	for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb < 001_Evvebex/src/main/resources/corpus.sql
mariadb <<'SQL'
ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('') OR unix_socket;
CREATE USER IF NOT EXISTS Admin@localhost IDENTIFIED BY 'PASSWORD';
GRANT ALL ON corpus.* TO Admin@localhost;
SQL
echo "MariaDB ready: corpus loaded"
