-- ObraRix database schema for MariaDB (10.2 or later; strict sql_mode is fine).
-- Load with: mysql DBNAME < schema.sql. Safe to run again: tables are created only when
-- missing, and seed rows that already exist are left as they are.
--
-- Flags are TINYINT(1): the code writes them as bare 1/0. There are no foreign keys: the code
-- deletes parents without their children, and public rooms have owner_id = 0.

SET NAMES utf8mb4;

-- Access control ------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS `roles` (
  `id`    INT         NOT NULL,
  `name`  VARCHAR(50) NOT NULL DEFAULT '',
  `level` INT         NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- `id` is the role id (roles.id), not a row id.
CREATE TABLE IF NOT EXISTS `role_rights` (
  `id`    INT         NOT NULL,
  `right` VARCHAR(64) NOT NULL,
  PRIMARY KEY (`id`, `right`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Users ---------------------------------------------------------------------------------

-- No user_id, room_id, category_id, users_now or rating columns here: joins with rooms and
-- room_rights name those columns without a table prefix.
CREATE TABLE IF NOT EXISTS `users` (
  `id`                      INT           NOT NULL AUTO_INCREMENT,
  `username`                VARCHAR(50)   NOT NULL,
  `realname`                VARCHAR(100)  NOT NULL DEFAULT '',
  `role_id`                 INT           NOT NULL DEFAULT 1,
  `figure`                  VARCHAR(255)  NOT NULL DEFAULT '',
  `gender`                  ENUM('M','F') NOT NULL DEFAULT 'M',
  `motto`                   VARCHAR(100)  NOT NULL DEFAULT '',
  `credits`                 INT           NOT NULL DEFAULT 0,
  `pixels`                  INT           NOT NULL DEFAULT 0,
  `homeroom_id`             INT           NOT NULL DEFAULT 0,
  `respect`                 INT           NOT NULL DEFAULT 0,
  `daily_respect_points`    INT           NOT NULL DEFAULT 0,
  `daily_petrespect_points` INT           NOT NULL DEFAULT 0,
  `auth_ticket`             VARCHAR(255)  NULL DEFAULT NULL,
  `lastonline`              DATETIME      NOT NULL DEFAULT CURRENT_TIMESTAMP,
  `im_blockrequests`        TINYINT(1)    NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  UNIQUE KEY `uk_users_username` (`username`),
  KEY `ix_users_auth_ticket` (`auth_ticket`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `user_accesslog` (
  `id`      INT         NOT NULL AUTO_INCREMENT,
  `user_id` INT         NOT NULL,
  `ip`      VARCHAR(64) NOT NULL DEFAULT '',
  `login`   DATETIME    NOT NULL,
  `logout`  DATETIME    NULL DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `ix_user_accesslog_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `user_wardrobe` (
  `user_id` INT           NOT NULL,
  `slot_id` INT           NOT NULL,
  `figure`  VARCHAR(255)  NOT NULL DEFAULT '',
  `gender`  ENUM('M','F') NOT NULL DEFAULT 'M',
  PRIMARY KEY (`user_id`, `slot_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Items and catalogue -------------------------------------------------------------------

-- behaviour: one-letter codes ('S' floor, 'I' wall, ...). class: an implementation name a
-- module registers; NULL or '' means a generic item. Gift boxes are the sprites 'present_*'.
CREATE TABLE IF NOT EXISTS `itemdefinitions` (
  `id`          INT          NOT NULL,
  `sprite`      VARCHAR(100) NOT NULL DEFAULT '',
  `color`       VARCHAR(100) NOT NULL DEFAULT '',
  `length`      TINYINT      NOT NULL DEFAULT 1,
  `width`       TINYINT      NOT NULL DEFAULT 1,
  `height`      FLOAT        NOT NULL DEFAULT 0,
  `behaviour`   VARCHAR(32)  NOT NULL DEFAULT '',
  `name`        VARCHAR(100) NOT NULL DEFAULT '',
  `description` VARCHAR(255) NOT NULL DEFAULT '',
  `class`       VARCHAR(50)  NULL DEFAULT NULL,
  `classdata`   VARCHAR(255) NULL DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- room_id 0 = in the owner's inventory (new items are inserted without it).
CREATE TABLE IF NOT EXISTS `items` (
  `id`            INT          NOT NULL AUTO_INCREMENT,
  `definition_id` INT          NOT NULL,
  `owner_id`      INT          NOT NULL,
  `room_id`       INT          NOT NULL DEFAULT 0,
  `x`             INT          NOT NULL DEFAULT 0,
  `y`             INT          NOT NULL DEFAULT 0,
  `z`             FLOAT        NOT NULL DEFAULT 0,
  `rotation`      TINYINT      NOT NULL DEFAULT 0,
  `wallposition`  VARCHAR(100) NULL DEFAULT NULL,
  `customdata`    TEXT         NULL,
  PRIMARY KEY (`id`),
  KEY `ix_items_owner_room` (`owner_id`, `room_id`),
  KEY `ix_items_room` (`room_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `item_giftinfo` (
  `item_id`    INT  NOT NULL,
  `product_id` INT  NOT NULL,
  `customdata` TEXT NULL,
  PRIMARY KEY (`item_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- parent_id -1 = top-level page; > 0 = child of that page.
CREATE TABLE IF NOT EXISTS `catalog_pages` (
  `id`              INT          NOT NULL,
  `parent_id`       INT          NOT NULL DEFAULT -1,
  `name`            VARCHAR(100) NOT NULL DEFAULT '',
  `min_accesslevel` INT          NOT NULL DEFAULT 0,
  `visible`         TINYINT(1)   NOT NULL DEFAULT 1,
  `coming_soon`     TINYINT(1)   NOT NULL DEFAULT 0,
  `club_only`       TINYINT(1)   NOT NULL DEFAULT 0,
  `icon_color`      INT          NOT NULL DEFAULT 0,
  `icon_image`      INT          NOT NULL DEFAULT 0,
  `layout`          VARCHAR(32)  NOT NULL DEFAULT 'default_3x3',
  `headline_image`  VARCHAR(100) NOT NULL DEFAULT '',
  `teaser_image`    VARCHAR(100) NOT NULL DEFAULT '',
  `special_image`   VARCHAR(100) NOT NULL DEFAULT '',
  `text1`           TEXT         NULL,
  `text2`           TEXT         NULL,
  `details`         TEXT         NULL,
  `teaser_text`     TEXT         NULL,
  `enabled`         TINYINT(1)   NOT NULL DEFAULT 1,
  `ordernum`        INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `ix_catalog_pages_order` (`ordernum`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `catalog_products` (
  `id`               INT          NOT NULL,
  `page_id`          INT          NOT NULL,
  `name`             VARCHAR(100) NOT NULL DEFAULT '',
  `definition_id`    INT          NOT NULL,
  `amount`           INT          NOT NULL DEFAULT 1,
  `cost_credits`     INT          NOT NULL DEFAULT 0,
  `cost_pixels`      INT          NOT NULL DEFAULT 0,
  `cost_questpoints` INT          NOT NULL DEFAULT 0,
  `ordernum`         INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `ix_catalog_products_page` (`page_id`),
  KEY `ix_catalog_products_order` (`ordernum`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rooms and navigator -------------------------------------------------------------------

-- heightmap: rows separated by a newline (or \r); each character is a digit (floor height)
-- or 'x' (blocked). The door tile (door_x = column, door_y = row) must be a floor tile.
CREATE TABLE IF NOT EXISTS `roommodels` (
  `name`      VARCHAR(32) NOT NULL,
  `door_x`    INT         NOT NULL DEFAULT 0,
  `door_y`    INT         NOT NULL DEFAULT 0,
  `door_z`    FLOAT       NOT NULL DEFAULT 0,
  `door_dir`  TINYINT     NOT NULL DEFAULT 2,
  `heightmap` TEXT        NOT NULL,
  `club_only` TINYINT(1)  NOT NULL DEFAULT 0,
  PRIMARY KEY (`name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- owner_id 0 = public room (uses `files`); > 0 = guest room. New guest rooms are inserted
-- with owner_id, name and model_name only. state: 1 open, 2 doorbell, 3 password.
-- users_max must be > 0. wallpaper/floor/landscape '0.0' = not set. icon is wire-encoded
-- ('HHH' = empty). tags are separated by spaces. No `owner` column: queries alias
-- users.username AS owner.
CREATE TABLE IF NOT EXISTS `rooms` (
  `id`                INT          NOT NULL AUTO_INCREMENT,
  `owner_id`          INT          NOT NULL DEFAULT 0,
  `name`              VARCHAR(100) NOT NULL DEFAULT '',
  `description`       VARCHAR(255) NOT NULL DEFAULT '',
  `model_name`        VARCHAR(32)  NOT NULL,
  `files`             VARCHAR(255) NOT NULL DEFAULT '',
  `category_id`       INT          NOT NULL DEFAULT 0,
  `state`             TINYINT      NOT NULL DEFAULT 1,
  `password`          VARCHAR(64)  NOT NULL DEFAULT '',
  `users_now`         INT          NOT NULL DEFAULT 0,
  `users_max`         INT          NOT NULL DEFAULT 25,
  `wallpaper`         VARCHAR(16)  NOT NULL DEFAULT '0.0',
  `floor`             VARCHAR(16)  NOT NULL DEFAULT '0.0',
  `landscape`         VARCHAR(16)  NOT NULL DEFAULT '0.0',
  `hide_walls`        TINYINT(1)   NOT NULL DEFAULT 0,
  `rating`            INT          NOT NULL DEFAULT 0,
  `icon`              VARCHAR(255) NOT NULL DEFAULT 'HHH',
  `tags`              VARCHAR(255) NOT NULL DEFAULT '',
  `allow_pets`        TINYINT(1)   NOT NULL DEFAULT 0,
  `allow_pets_eat`    TINYINT(1)   NOT NULL DEFAULT 0,
  `allow_walkthrough` TINYINT(1)   NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `ix_rooms_owner` (`owner_id`),
  KEY `ix_rooms_category` (`category_id`, `users_now`, `rating`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- No `id` or `username` column: joined with users as "ON id=user_id".
CREATE TABLE IF NOT EXISTS `room_rights` (
  `room_id` INT NOT NULL,
  `user_id` INT NOT NULL,
  PRIMARY KEY (`room_id`, `user_id`),
  KEY `ix_room_rights_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- expires: epoch milliseconds.
CREATE TABLE IF NOT EXISTS `room_userbans` (
  `room_id` INT    NOT NULL,
  `user_id` INT    NOT NULL,
  `expires` BIGINT NOT NULL,
  KEY `ix_room_userbans_room` (`room_id`, `expires`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `navigator_categories` (
  `id`               INT          NOT NULL,
  `name`             VARCHAR(100) NOT NULL DEFAULT '',
  `min_access_level` TINYINT      NOT NULL DEFAULT 0,
  `enabled`          TINYINT(1)   NOT NULL DEFAULT 1,
  `ordernum`         INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- type 'room': inner_id is a rooms.id; otherwise a navigator_categories.id.
-- image_src 'external': the image is sent to the client.
CREATE TABLE IF NOT EXISTS `navigator_frontpage` (
  `id`         INT          NOT NULL,
  `name`       VARCHAR(100) NOT NULL DEFAULT '',
  `bannertype` INT          NOT NULL DEFAULT 0,
  `type`       VARCHAR(16)  NOT NULL DEFAULT 'category',
  `inner_id`   INT          NOT NULL DEFAULT 0,
  `image`      VARCHAR(255) NOT NULL DEFAULT '',
  `image_src`  VARCHAR(16)  NOT NULL DEFAULT 'internal',
  `enabled`    TINYINT(1)   NOT NULL DEFAULT 1,
  `ordernum`   INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- System --------------------------------------------------------------------------------

-- module: the module class's simple name.
CREATE TABLE IF NOT EXISTS `system_moduleconfig` (
  `module` VARCHAR(64) NOT NULL,
  `key`    VARCHAR(64) NOT NULL,
  `value`  TEXT        NULL,
  PRIMARY KEY (`module`, `key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `system_ipblacklist` (
  `ip`        VARCHAR(64)  NOT NULL,
  `timestamp` DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  `info`      VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (`ip`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- A single row, updated without WHERE and never inserted by the code (seeded below).
CREATE TABLE IF NOT EXISTS `system_monitor` (
  `onlineusers`      INT    NOT NULL DEFAULT 0,
  `onlineusers_peak` INT    NOT NULL DEFAULT 0,
  `roominstances`    INT    NOT NULL DEFAULT 0,
  `memusage`         BIGINT NOT NULL DEFAULT 0,
  `dbconnections`    INT    NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Support / moderation ------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS `support_log` (
  `timestamp`  DATETIME    NOT NULL,
  `issuer_id`  INT         NOT NULL DEFAULT 0,
  `action`     VARCHAR(32) NOT NULL DEFAULT '',
  `target_id`  INT         NOT NULL DEFAULT 0,
  `message`    TEXT        NULL,
  `extra_info` TEXT        NULL,
  KEY `ix_support_log_time` (`timestamp`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- user_id 0 = not a user ban; ip NULL = not an IP ban.
CREATE TABLE IF NOT EXISTS `support_bans` (
  `id`         INT          NOT NULL AUTO_INCREMENT,
  `user_id`    INT          NOT NULL DEFAULT 0,
  `ip`         VARCHAR(64)  NULL DEFAULT NULL,
  `message`    VARCHAR(255) NOT NULL DEFAULT '',
  `expires_at` DATETIME     NOT NULL,
  `issued_at`  DATETIME     NOT NULL,
  `issued_by`  INT          NOT NULL DEFAULT 0,
  `extra_info` VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (`id`),
  KEY `ix_support_bans_user` (`user_id`),
  KEY `ix_support_bans_ip` (`ip`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- receiver_id is NULL unless type = whisper.
CREATE TABLE IF NOT EXISTS `support_chatlog` (
  `user_id`     INT                            NOT NULL,
  `room_id`     INT                            NOT NULL,
  `timestamp`   DATETIME                       NOT NULL,
  `type`        ENUM('talk','shout','whisper') NOT NULL,
  `text`        TEXT                           NOT NULL,
  `receiver_id` INT                            NULL DEFAULT NULL,
  KEY `ix_support_chatlog_room` (`room_id`, `timestamp`),
  KEY `ix_support_chatlog_user` (`user_id`, `timestamp`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Module tables (user_achievements is also read by core at every login) -----------------

CREATE TABLE IF NOT EXISTS `achievements` (
  `id`                 INT         NOT NULL,
  `max_level`          INT         NOT NULL DEFAULT 1,
  `badge`              VARCHAR(32) NOT NULL DEFAULT '',
  `badge_dynamiclevel` TINYINT(1)  NOT NULL DEFAULT 0,
  `pixels_base`        INT         NOT NULL DEFAULT 0,
  `pixels_multiplier`  FLOAT       NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `user_achievements` (
  `user_id`        INT NOT NULL,
  `achievement_id` INT NOT NULL,
  `level`          INT NOT NULL DEFAULT 1,
  PRIMARY KEY (`user_id`, `achievement_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- slot 0 = not worn.
CREATE TABLE IF NOT EXISTS `user_badges` (
  `user_id` INT         NOT NULL,
  `badge`   VARCHAR(32) NOT NULL,
  `slot`    TINYINT     NOT NULL DEFAULT 0,
  PRIMARY KEY (`user_id`, `badge`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- total_duration in seconds, counted from enabled_at.
CREATE TABLE IF NOT EXISTS `user_effects` (
  `user_id`        INT        NOT NULL,
  `effect_id`      INT        NOT NULL,
  `total_duration` INT        NOT NULL DEFAULT 0,
  `enabled`        TINYINT(1) NOT NULL DEFAULT 0,
  `enabled_at`     DATETIME   NULL DEFAULT NULL,
  PRIMARY KEY (`user_id`, `effect_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `user_tags` (
  `user_id` INT         NOT NULL,
  `tag`     VARCHAR(32) NOT NULL,
  PRIMARY KEY (`user_id`, `tag`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `user_favoriterooms` (
  `user_id` INT NOT NULL,
  `room_id` INT NOT NULL,
  PRIMARY KEY (`user_id`, `room_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- user_id sent the request to user2_id; accepted 0 = pending, 1 = friends.
CREATE TABLE IF NOT EXISTS `user_imbuddies` (
  `user_id`  INT        NOT NULL,
  `user2_id` INT        NOT NULL,
  `accepted` TINYINT(1) NOT NULL DEFAULT 0,
  KEY `ix_user_imbuddies_pair` (`user_id`, `user2_id`),
  KEY `ix_user_imbuddies_user2` (`user2_id`, `accepted`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Seed rows the server needs ------------------------------------------------------------

-- Roles: users.role_id defaults to 1. role_rights.id is the role id. Every role needs
-- fuse_login to log in.
INSERT INTO `roles` (`id`, `name`, `level`) VALUES
  (1, 'user', 1),
  (2, 'moderator', 5),
  (3, 'administrator', 9)
ON DUPLICATE KEY UPDATE `id` = `id`;

INSERT INTO `role_rights` (`id`, `right`) VALUES
  (1, 'fuse_login'),
  (2, 'fuse_login'),
  (2, 'fuse_enter_full_rooms'),
  (2, 'fuse_use_club_dance'),
  (3, 'fuse_login'),
  (3, 'fuse_enter_full_rooms'),
  (3, 'fuse_enter_any_room'),
  (3, 'fuse_use_club_dance'),
  (3, 'is_any_room_owner'),
  (3, 'set_motd')
ON DUPLICATE KEY UPDATE `id` = `id`;

-- model_a: guest room, 8x10 floor with the door at column 0, row 4.
-- pub_lobby: public room, raised platform (height 1) at the back.
INSERT INTO `roommodels` (`name`, `door_x`, `door_y`, `door_z`, `door_dir`, `heightmap`, `club_only`) VALUES
  ('model_a', 0, 4, 0, 2,
'x00000000x
x00000000x
x00000000x
x00000000x
000000000x
x00000000x
x00000000x
x00000000x
x00000000x
x00000000x
xxxxxxxxxx', 0),
  ('pub_lobby', 6, 11, 0, 0,
'xxxxxxxxxxxxx
x11111111111x
x11111111111x
x00000000000x
x00000000000x
x00000000000x
x00000000000x
x00000000000x
x00000000000x
x00000000000x
x00000000000x
xxxxxx0xxxxxx', 0)
ON DUPLICATE KEY UPDATE `name` = `name`;

INSERT INTO `system_monitor` (`onlineusers`)
  SELECT 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM `system_monitor`);
