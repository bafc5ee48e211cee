#!/usr/bin/env bash
# Starts the directory web service stand-in (stubs/server/DirectoryService.java) on this machine's
# ports 80 and 443, runs the given command, then stops the stand-in. The HTTPS key is made once
# with keytool for the service's host names; the JVM trusts it through stubs/server/keys/trust.p12.
set -u
cd "$(dirname "$0")/.." || exit 2
keys=stubs/server/keys
if [ ! -f $keys/trust.p12 ]; then
  mkdir -p $keys
  names=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext SAN="$names" -storetype PKCS12 -keystore $keys/server.p12 -storepass changeit >/dev/null || exit 2
  keytool -exportcert -alias stand-in -keystore $keys/server.p12 -storepass changeit -file $keys/server.cer >/dev/null &&
  keytool -importcert -noprompt -alias stand-in -file $keys/server.cer -storetype PKCS12 \
    -keystore $keys/trust.p12 -storepass changeit >/dev/null || exit 2
fi
java stubs/server/DirectoryService.java stubs/server/directory.txt $keys/server.p12 > $keys/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 150); do
  grep -q listening $keys/server.log && break
  kill -0 $server 2>/dev/null || { cat $keys/server.log; exit 2; }
  sleep 0.2
done
"$@"
