#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs that Maven copied to target/aar-files, puts their classes
# on the class paths (androidx.test's on the test one only), runs Debian's aapt to make R for the app, for
# cn.pridetra.libumengshare and io.rong.imkit and for each AAR package with resources, plus the resource package
# that Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
IP=${2:-127.0.0.1}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pk=(cn.pridetra.libumengshare io.rong.imkit)
for f in $T/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d=$T/aars/$name
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$f" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    touch "$d/AndroidManifest.xml"
  fi
  out=$T/classes
  case $name in androidx.test.*) out=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
  rm -rf "$out/META-INF"
  [ "$out" = $T/test-classes ] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.calnovia.iwheretrack
EOT
# The hosts of the local backend, on this run's loopback address.
sed "s/^127\.0\.0\.1 /$IP /" stubs/server/hosts > $T/hosts
# The local backend's TLS key, for every host of stubs/server/hosts; the test JVM trusts it (see the pom's argLine).
if [ ! -f $T/backend.jks ] || [ stubs/server/hosts -nt $T/backend.jks ]; then
  rm -f $T/backend.jks
  san=$(awk '!/^#/ && NF==2 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/server/hosts)
  keytool -genkeypair -keystore $T/backend.jks -storepass changeit -keypass changeit -alias backend -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=localbackend -ext "SAN=$san" >/dev/null 2>&1
fi
