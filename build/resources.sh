#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks each AAR and puts its classes (classes.jar, libs/*.jar) on the class path
# (target/classes), makes R and the resources file Robolectric reads with Debian's aapt2, and lays
# target/src: src/main/java less the files listed in build/pending-sources.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# packages whose R the code imports, beside the app's own and each AAR's
APP_PACKAGES="com.evrario.pass com.evrario.pass.ui com.evrario.uploadimg com.evrario.upgrade
 com.evrario.lib_dialog com.evrario.bottomsheet com.evrario.lib_ui_view_menulayout"

mkdir -p $T/classes $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
packages=""
flats=()
for file in $T/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aar/$name
  if [ ! -d "$aar" ]; then mkdir -p "$aar" && (cd "$aar" && jar xf "../$name.aar"); fi
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd $T/classes && jar xf "../../$jar")
  done
  if [ -d "$aar/res" ]; then
    [ "$T/flat/$name.zip" -nt "$aar/res" ] || aapt2 compile --dir "$aar/res" -o "$T/flat/$name.zip"
    flats+=(-R "$T/flat/$name.zip")
  fi
  rm -f $T/classes/META-INF/*.kotlin_module  # newer Kotlin metadata than the compiler reads
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
for p in $APP_PACKAGES; do packages="$packages:$p"; done
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${flats[@]}" -R $T/flat/app.zip --java $T/generated-sources/r \
  --extra-packages "${packages#:}" -o $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evrario.workservice
EOF

# the source tree the compilers read
rm -rf $T/src
pending=$(grep -v '^\s*\(#\|$\)' build/pending-sources.txt 2>/dev/null || true)
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./|src/main/java/|' |
  grep -vxF -f <(printf '%s\n' "$pending") | while read -r f; do
    dest=$T/src/${f#src/main/java/}
    mkdir -p "$(dirname "$dest")"
    ln -s "$PWD/$f" "$dest"
  done
