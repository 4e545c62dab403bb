#!/usr/bin/env bash
# The Android part of the Maven build, run in generate-sources from the project root: unzips the
# AARs that maven-dependency-plugin copied to target/aars, puts their classes into target/classes
# (Maven puts no AAR on the class path), links the app's and the libraries' resources with
# Debian's aapt into R sources and target/resources.ap_, and writes the test_config.properties
# that Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
done

res=() pkgs=()
for d in $(ls -d $t/aar/*/ | sort); do
  # pictureselector is used for one interface only: its resources stay out and it gets no R class.
  [ "$(basename "$d")" = pictureselector ] && continue
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # aapt 1 rejects <id name=…> and formats on android: attributes inside styleables.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.norrotor.ningYouScreenRecording
PROPS
