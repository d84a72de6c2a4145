-- Tags, MOTD and remote command tests (users and rooms 250-255, item definition 11500).
INSERT INTO users (id, username, role_id, figure, gender, credits, auth_ticket) VALUES
  (250, 'remote_one', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-d250'),
  (251, 'remote_two', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-d251'),
  (252, 'tags_viewer', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-d252'),
  (253, 'tags_owner', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-d253'),
  (254, 'motd_admin', 3, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-d254'),
  (255, 'motd_reader', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-d255');
INSERT INTO rooms (id, owner_id, name, model_name) VALUES
  (250, 250, 'Remote room', 'model_a'),
  (252, 252, 'Tags room', 'model_a'),
  (254, 254, 'MOTD room', 'model_a');
INSERT INTO user_tags (user_id, tag) VALUES (253, 'chess'), (253, 'music');
INSERT INTO itemdefinitions (id, sprite, behaviour, name) VALUES (11500, 'chair_remote', 'S', 'Remote chair');
