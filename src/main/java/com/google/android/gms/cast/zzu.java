package com.google.android.gms.cast;

/**
 * Runnable that hands the stored service and notification settings to a static helper of
 * CastRemoteDisplayLocalService.
 */
final class zzu implements Runnable {
   private CastRemoteDisplayLocalService service;
   private CastRemoteDisplayLocalService.NotificationSettings settings;

   zzu(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
      this.service = service;
      this.settings = settings;
   }

   @Override
   public final void run() {
      CastRemoteDisplayLocalService.access$4800(this.service, this.settings);
   }
}
