#!/usr/bin/env bash
# Android part of the Maven build (pom.xml runs it in generate-sources, after the AARs are copied to
# target/aar-main and target/aar-test): puts each AAR's classes on the class path, links the app's
# and the AARs' resources with Debian's aapt into the R classes and the resource apk, and writes the
# test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res=()
pkgs=(com.mirivio.teacher.common com.mirivio.teacher.login com.mirivio.teacher.setting com.mirivio.teacher.mainweb com.mirivio.teacher.video)
for scope in main test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    for f in $T/aar-$scope/*.aar; do
        name=$(basename "$f" .aar)
        dir=$T/aar/$name
        [ -d "$dir" ] && continue
        mkdir -p "$dir"
        unzip -qo "$f" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $dest
        # The pre-AndroidX support libraries are there for ARouter's classes only.
        case $name in com.android.support.*|android.arch.*) continue ;; esac
        if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt reads no <id name="x"/> tags.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# ButterKnife's R2 of the setting package: the same constants under another name.
sed 's/public final class R {/public final class R2 {/' $T/generated-sources/r/com/mirivio/teacher/setting/R.java \
    > $T/generated-sources/r/com/mirivio/teacher/setting/R2.java

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.mirivio.teacher
EOF
