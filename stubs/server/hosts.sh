#!/bin/sh
# Stand-in for the app's backend (a plain local stand-in, not the real server): build step.
# Usage: hosts.sh SRC_DIR HOSTS_OUT KEYSTORE [STOREPASS [IP]]
#  - collects every host name of an http:// or https:// URL under SRC_DIR,
#  - writes "<IP> <host>" lines (IP on the loopback, 127.0.0.1 by default) (and localhost) to HOSTS_OUT (for -Djdk.net.hosts.file),
#  - makes a fresh self-signed RSA key pair in the JKS KEYSTORE whose SubjectAlternativeName
#    lists all those names, localhost and the IP (the same file serves as trust store).
set -eu

src=$1
out=$2
store=$3
pass=${4:-changeit}
ip=${5:-127.0.0.1}

names=$(grep -rhoE 'https?://[A-Za-z0-9._-]+' "$src" \
    | sed -E 's#^https?://##; s#\.+$##' \
    | tr 'A-Z' 'a-z' \
    | grep -vE '^[0-9.]*$' \
    | grep -vx 'localhost' \
    | sort -u)

mkdir -p "$(dirname "$out")" "$(dirname "$store")"
{
    echo "$ip localhost"
    for n in $names; do
        echo "$ip $n"
    done
} > "$out"

san="dns:localhost"
for n in $names; do
    san="$san,dns:$n"
done
san="$san,ip:$ip"

rm -f "$store"
if ! log=$(keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=localhost" -ext "SAN=$san" \
    -storetype JKS -keystore "$store" -storepass "$pass" -keypass "$pass" 2>&1); then
    echo "$log" >&2
    echo "hosts.sh: keytool failed" >&2
    exit 1
fi

echo "hosts.sh: $(echo "$names" | grep -c .) host names -> $out, key pair -> $store"
