#!/usr/bin/env bash
# Certificates for the replacement server, which stands in for the shop's and the wallet's servers.
# Makes target/certs/server.p12 (self-signed RSA key and certificate, alias "server", for every host
# in stubs/hosts and 127.0.0.1) and target/certs/trust.p12 (a truststore holding only that
# certificate). Both stores use the password "changeit". Skipped when both are newer than stubs/hosts.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/certs
if [ "$dir/server.p12" -nt stubs/hosts ] && [ "$dir/trust.p12" -nt stubs/hosts ]; then
  exit 0
fi
keytool="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
san=$(sed 's/#.*//' stubs/hosts | awk '{ for (i = 2; i <= NF; i++) print $i }' | sort -u |
  sed 's/^/dns:/' | paste -sd, -)
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.crt"
"$keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=shop.example, O=laodu replacement server" -ext "SAN=$san,ip:127.0.0.1" \
  -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass changeit \
  -file "$dir/server.crt"
"$keytool" -importcert -noprompt -alias server -file "$dir/server.crt" \
  -storetype PKCS12 -keystore "$dir/trust.p12" -storepass changeit
